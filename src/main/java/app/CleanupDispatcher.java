/*
 * Maps a three-part key of group, version and index to one static cleanup call on a vendor.lib or
 * app.locale class, through nested switches that keep no state of their own. Only version 0 of
 * groups 0x416f and 0x4afb reaches a call. Every other key, including any negative value, ends in
 * a default branch and does nothing. Each invocation runs at most one cleanup method, and any
 * exception that method throws goes straight to the caller, since nothing here catches it.
 */
package app;

import app.locale.HandlerUI;
import app.locale.TBHandlerTmplt;
import app.locale.THJava;
import app.locale.Navigator;
import app.locale.AlertDialog;
import app.locale.MenuView;
import app.locale.ListView;
import app.locale.ByteEncoder;
import app.locale.TextView;
import app.locale.ChunkReader;
import app.locale.ProgressBar;
import app.locale.ImageCache;
import app.locale.InputBox;
import app.locale.ScrollBar;
import app.locale.SoftKeys;
import app.locale.UiUtil;
import app.locale.Theme;
import app.locale.Popup;
import app.locale.Marquee;
import app.locale.FeatureFlags;
import app.locale.ServerSession;
import app.locale.StatusBar;
import app.locale.Strings;
import app.locale.ActionHandler;
import app.locale.ViewStack;
import app.locale.Layout;

import vendor.lib.Settings;
import vendor.lib.Scheduler;
import vendor.lib.ImageLoader;
import vendor.lib.cn.zqk.ui.GarbageClear;
import vendor.lib.KeyState;
import vendor.lib.ResourceCache;

/**
 * Declared abstract and holds no fields or instance methods, so callers use the static dispatch
 * method directly without creating an object.
 */
public abstract class CleanupDispatcher {

    // Resets the static state of one class, chosen by group, version and index.
    public static void dispatchCleanup(int group, int version, int index)
    {
        // The label lets the innermost switch for group 0x340f leave all three levels at once.
        // Without it, that break would exit only the index switch and fall into the version
        // switch's default, which also breaks, so the outcome is the same no-op.
        dispatch:
        switch (group) {
            // Group 0x340f is accepted but has no index cases, so a call such as (0x340f, 0, 5)
            // returns without calling anything.
            case 0x340f:
                switch (version) {
                    case 0x0:
                        switch (index) {
                            default:
                                break dispatch;
                        }
                    // Reached for any version other than 0 in this group; it ends the version
                    // switch before the outer break.
                    default:
                        break;
                }
                break;
            // Group 0x416f selects vendor.lib classes by index 0x0 through 0xa, eleven in all. For
            // example, (0x416f, 0, 0x7) calls the Settings cleanup.
            case 0x416f:
                switch (version) {
                    // Only version 0 is mapped, so a call like (0x416f, 1, 0x0) goes to the
                    // default below and no cleanup runs.
                    case 0x0:
                        switch (index) {
                            case 0x0:
                                // Imported classes such as GarbageClear are called by simple name.
                                // Classes that are not imported, such as TextUtil at 0x3, are
                                // written with their full package path.
                                GarbageClear.$vendor_lib_cn_zqk_ui_GarbageClear$cleanup();
                                break;
                            case 0x1:
                                Scheduler.$vendor_lib_Scheduler$cleanup();
                                break;
                            case 0x2:
                                ImageLoader.$vendor_lib_ImageLoader$cleanup();
                                break;
                            case 0x3:
                                vendor.lib.TextUtil.$vendor_lib_TextUtil$cleanup();
                                break;
                            case 0x4:
                                vendor.lib.cn.zqk.ui.Painter.$vendor_lib_cn_zqk_ui_Painter$cleanup();
                                break;
                            case 0x5:
                                vendor.lib.org.pook.Parser.$vendor_lib_org_pook_Parser$cleanup();
                                break;
                            case 0x6:
                                vendor.lib.org.pook.Builder.$vendor_lib_org_pook_Builder$cleanup();
                                break;
                            case 0x7:
                                Settings.$vendor_lib_Settings$cleanup();
                                break;
                            case 0x8:
                                KeyState.$vendor_lib_KeyState$cleanup();
                                break;
                            case 0x9:
                                ResourceCache.$vendor_lib_ResourceCache$cleanup();
                                break;
                            case 0xa:
                                vendor.lib.Worker.$vendor_lib_Worker$cleanup();
                                break;
                            // An index above 0xa or below 0 lands here and runs no cleanup,
                            // without raising any error.
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Group 0x4afb selects app.locale classes by index 0x0 through 0x24, thirty-seven in
            // all. Each case calls exactly one method and then breaks, so no two cleanups ever run
            // in one call.
            case 0x4afb:
                switch (version) {
                    case 0x0:
                        switch (index) {
                            // The index alone picks the class, so callers depend on these exact
                            // numbers. Moving or renumbering an entry changes which cleanup a
                            // given index runs.
                            case 0x0:
                                TBHandlerTmplt.$bckh_a_TBHandlerTmplt$cleanup();
                                break;
                            case 0x1:
                                HandlerUI.$bckh_a_HandlerUI$cleanup();
                                break;
                            case 0x2:
                                app.locale.BaseView.$bckh_a_BaseView$cleanup();
                                break;
                            case 0x3:
                                Navigator.$bckh_a_Navigator$cleanup();
                                break;
                            case 0x4:
                                AlertDialog.$bckh_a_AlertDialog$cleanup();
                                break;
                            case 0x5:
                                MenuView.$bckh_a_MenuView$cleanup();
                                break;
                            case 0x6:
                                ListView.$bckh_a_ListView$cleanup();
                                break;
                            case 0x7:
                                ByteEncoder.$bckh_a_ByteEncoder$cleanup();
                                break;
                            case 0x8:
                                TextView.$bckh_a_TextView$cleanup();
                                break;
                            case 0x9:
                                ChunkReader.$bckh_a_ChunkReader$cleanup();
                                break;
                            case 0xa:
                                ImageCache.$bckh_a_ImageCache$cleanup();
                                break;
                            case 0xb:
                                InputBox.$bckh_a_InputBox$cleanup();
                                break;
                            case 0xc:
                                ScrollBar.$bckh_a_ScrollBar$cleanup();
                                break;
                            case 0xd:
                                SoftKeys.$bckh_a_SoftKeys$cleanup();
                                break;
                            case 0xe:
                                app.locale.Banner.$bckh_a_Banner$cleanup();
                                break;
                            case 0xf:
                                // Unlike most entries, this one calls a method named
                                // staticCleanup. The same name is used for Strings at 0x17 and
                                // ActionHandler at 0x19.
                                UiUtil.staticCleanup();
                                break;
                            case 0x10:
                                Theme.$bckh_a_Theme$cleanup();
                                break;
                            case 0x11:
                                Popup.$bckh_a_Popup$cleanup();
                                break;
                            case 0x12:
                                Marquee.$bckh_a_Marquee$cleanup();
                                break;
                            case 0x13:
                                FeatureFlags.$bckh_a_FeatureFlags$cleanup();
                                break;
                            case 0x14:
                                StatusBar.$bckh_a_StatusBar$cleanup();
                                break;
                            case 0x15:
                                app.locale.ContentPane.$bckh_a_ContentPane$cleanup();
                                break;
                            case 0x16:
                                app.locale.EventQueue.$bckh_a_EventQueue$cleanup();
                                break;
                            case 0x17:
                                Strings.staticCleanup();
                                break;
                            case 0x18:
                                app.locale.KeyMap.$bckh_a_KeyMap$cleanup();
                                break;
                            case 0x19:
                                ActionHandler.staticCleanup();
                                break;
                            case 0x1a:
                                app.locale.TaskQueue.$bckh_a_TaskQueue$cleanup();
                                break;
                            case 0x1b:
                                app.locale.RecordCache.$bckh_a_RecordCache$cleanup();
                                break;
                            case 0x1c:
                                ViewStack.$bckh_a_ViewStack$cleanup();
                                break;
                            case 0x1d:
                                Layout.$bckh_a_Layout$cleanup();
                                break;
                            case 0x1e:
                                app.locale.Animator.$bckh_a_Animator$cleanup();
                                break;
                            case 0x1f:
                                ProgressBar.$bckh_a_ProgressBar$cleanup();
                                break;
                            case 0x20:
                                ServerSession.$bckh_a_ServerSession$cleanup();
                                break;
                            case 0x21:
                                app.locale.RuntimeSupport.$bckh_a_RuntimeSupport$cleanup();
                                break;
                            case 0x22:
                                // SettingsStore is the only entry that calls a method named reset;
                                // (0x4afb, 0, 0x22) reaches it.
                                app.locale.SettingsStore.reset();
                                break;
                            case 0x23:
                                app.locale.AccountState.$bckh_a_AccountState$cleanup();
                                break;
                            case 0x24:
                                // Index 0x24 is the highest mapped value in this group, so
                                // (0x4afb, 0, 0x25) falls to the default below.
                                THJava.$bckh_a_THJava$cleanup();
                                break;
                            // Indices outside 0x0 to 0x24 do nothing, the same as unknown indices
                            // in the other groups.
                            default:
                                break;
                        }
                        break;
                    // Any nonzero version of group 0x4afb, for example (0x4afb, 2, 0x0), is
                    // ignored here.
                    default:
                        break;
                }
                break;
            // Every other group number, including zero and negative values, ends the dispatch with
            // no call and no exception.
            default:
                break;
        }
    }
}
