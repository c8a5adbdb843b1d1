package mobi.ixtevan.squaremeter;

/**
 * Hand-made resource helper: the attribute arrays the ui widgets pass to obtainStyledAttributes.
 */
public final class AppResources {

    public static final class Styleables {
        /**
         * Index 0 is mirrorLayout, the flag that lets FFRelativeLayout mirror its children for
         * right-to-left languages.
         */
        public static final int[] FFRelativeLayout = new int[] {
                R.attr.mirrorLayout
        };
        /**
         * LoadMoreListView reads no attribute of its own.
         */
        public static final int[] LoadMoreListView = new int[] {
        };
    }
}
