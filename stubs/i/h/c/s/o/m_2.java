// Stand-in for Firebase Remote Config (the config info, obfuscated name): a() the settings in use.
package i.h.c.s.o;

import i.h.c.s.h_2;
import i.h.c.s.j_2;

public class m_2 implements h_2 {
    private final j_2 settings;

    public m_2(j_2 settings) {
        this.settings = settings;
    }

    @Override
    public j_2 a() {
        return settings;
    }
}
