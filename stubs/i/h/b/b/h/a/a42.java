// Stand-in for Google Mobile Ads (the SDK's entry point, obfuscated name): a() is the one
// instance, a(context) hands out a rewarded video.
package i.h.b.b.h.a;

import android.content.Context;

import i.h.b.b.a.s.b;

public class a42 {
    private static a42 instance;

    public static a42 a() {
        if (instance == null) instance = new a42();
        return instance;
    }

    public b a(Context context) {
        return new df();
    }
}
