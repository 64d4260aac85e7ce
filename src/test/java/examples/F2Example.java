/*
 * Prints, one per line, a label spelling out each of five f_2 calls next to the string form of
 * what it returns. The calls take varargs, alternating keys and values, and two parallel arrays.
 */
package examples;

import com.google.android.gms.common.util.f_2;
import org.junit.Test;

/** Example: the small unmodifiable collection factories of f_2. */
public class F2Example {
    @Test
    public void run() {
        System.out.println("f_2.a(\"a\", \"b\", \"c\")            = " + f_2.a("a", "b", "c"));
        System.out.println("f_2.b(\"x\", \"y\", \"x\")            = " + f_2.b("x", "y", "x"));
        // The key "k" appears twice here, and "x" twice above, so the output shows how duplicates
        // come out.
        System.out.println("f_2.a(k,1, j,2, k,3)             = " + f_2.a("k", 1, "j", 2, "k", 3));
        System.out.println("f_2.a({p,q}, {1,2})              = "
                + f_2.a(new String[] {"p", "q"}, new Integer[] {1, 2}));
        System.out.println("f_2.b(\"only\", 1)                 = " + f_2.b("only", 1));
    }
}
