// Stand-in for org.keplerproject.luajava.LuaStateFactory (LuaJava): newLuaState() makes a LuaState backed by luaj.
package org.keplerproject.luajava;

public final class LuaStateFactory {
    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
