// Stand-in for org.keplerproject.luajava.LuaState (LuaJava, a binding to C Lua), handing on to luaj's pure-Java Lua:
// openLibs, LdoString (0 on success, non-zero with the message pushed on a Lua error), getGlobal (pushes the value),
// toString(index) (string or number as text, else null; negative index counts from the top), isClosed, close.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

import java.util.ArrayList;

public class LuaState {
    private Globals globals = new Globals();
    private final ArrayList<LuaValue> stack = new ArrayList<>();

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
    }

    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
    }

    public int LdoString(String chunk) {
        try {
            // Unlike luaL_dostring in C Lua, any values the chunk returns are dropped, not left on
            // the stack.
            globals.load(chunk, "=(load)").call();
            return 0;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 1;
        }
    }

    public void getGlobal(String name) {
        stack.add(globals.get(name));
    }

    public String toString(int index) {
        int slot = index < 0 ? stack.size() + index : index - 1;
        if (slot < 0 || slot >= stack.size()) return null;
        LuaValue value = stack.get(slot);
        return value.isstring() ? value.tojstring() : null;
    }

    public boolean isClosed() {
        return globals == null;
    }

    public void close() {
        globals = null;
        stack.clear();
    }
}
