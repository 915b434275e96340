package vendor.lib.cn.zqk.ui;

/**
 * Stand-in for a library bundled with the original application and not to be had: only the
 * cleanup that CleanupDispatcher calls, with no state to reset.
 */
public final class GarbageClear {

    public static void $vendor_lib_cn_zqk_ui_GarbageClear$cleanup() {
    }
}
