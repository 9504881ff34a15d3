// Stand-in for an outside helper of unknown origin that GlideUtils calls on a folder right after
// creating it. No served library matches it; the folder is left as it is.
package b.q.a.a.a.e;

public class b_2 {

    public static void a(String dir) {
    }
}
