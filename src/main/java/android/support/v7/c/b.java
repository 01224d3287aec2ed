/*
 * Holds a five-entry int array and the index of each named entry in it, set once in the static
 * initializer: orientation is 0, layoutManager 1, spanCount 2, reverseLayout 3 and stackFromEnd 4.
 */
package android.support.v7.c;

public final class b
{
    public static final int RecyclerView_layoutManager = 1;

    static
    {
        RecyclerView_android_orientation = 0;
        RecyclerView_spanCount = 2;
        RecyclerView_reverseLayout = 3;
        RecyclerView_stackFromEnd = 4;
        RecyclerView = (new int[] {
            0x10100c4, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac
        });
    }

    public static final int RecyclerView[];
    public static final int RecyclerView_android_orientation;
    public static final int RecyclerView_reverseLayout;
    public static final int RecyclerView_spanCount;
    public static final int RecyclerView_stackFromEnd;
}
