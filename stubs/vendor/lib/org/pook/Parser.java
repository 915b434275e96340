package vendor.lib.org.pook;

/**
 * Stand-in for a library bundled with the original application and not to be had: only the
 * cleanup that CleanupDispatcher calls, with no state to reset.
 */
public final class Parser {

    public static void $vendor_lib_org_pook_Parser$cleanup() {
    }
}
