// Stand-in for the in-app billing library (TransactionDetails, obfuscated name): the details of a
// purchase; the stand-in never makes one.
package i.b.a.a.a;

public class g_2 {
}
