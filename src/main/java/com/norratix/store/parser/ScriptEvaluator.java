package com.norratix.store.parser;

import android.content.Context;
import android.text.TextUtils;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class ScriptEvaluator {

    /**
     * The activity's intent decides which of these strings get replaced; entries absent from the
     * script are skipped.
     */
    private static String[] mPlaceholders = DateTextFormatter.placeholders;

    /**
     * Opened once when the class loads, but evaluateLua replaces this state on every call.
     */
    private static LuaState mLuaState = LuaStateFactory.newLuaState();

    static {
        mLuaState.openLibs();
    }

    /**
     * Detect the Placeholders in the script and evaluate them
     *
     * @param context the context
     * @param script the script to evaluate
     * @return the returned script with the placeholders replaced with the values returned by the evaluation
     */
    public static String expandPlaceholders(Context context, String script) {
        // A null or empty script yields null, not the input.
        if (TextUtils.isEmpty(script)) return null;
        for (int i = 0; i < mPlaceholders.length; i++) {
            if (!script.contains(mPlaceholders[i])) {
                continue;
            }

            String text = DateTextFormatter.formatText(context, mPlaceholders[i]);
            // If formatting gives empty text, the placeholder stays in the script unchanged.
            if (!TextUtils.isEmpty(text)) {
                script = script.replace(mPlaceholders[i], text);
            }
        }

        return script;
    }

    /**
     * Evaluate a Lua expression by assigning it to the global "varSay" and reading that global back.
     *
     * @param script Lua expression to evaluate
     * @return the returned value after evaluation
     */
    public static String evaluateLua(String script) {
        if (TextUtils.isEmpty(script)) return null;

        // A fresh state per call means no globals, including varSay, carry over from an earlier
        // script.
        closeLuaState();
        resetLuaState();

        // The script must be one Lua expression, e.g. "1+2" runs as "varSay = 1+2" and the call
        // returns "3".
        String command = "varSay = " + script;
        mLuaState.LdoString(command);

        mLuaState.getGlobal("varSay");

        // Index -1 is the value getGlobal just pushed.
        return mLuaState.toString(-1);
    }

    /**
     * Recreate the luaState and open the libraries
     */
    private static void resetLuaState() {
        mLuaState = LuaStateFactory.newLuaState();
        mLuaState.openLibs();
    }

    /**
     * Detect the Placeholders in the script and Lua logic in the script, and evaluate them
     *
     * @param context the context
     * @param script the script to evaluate
     * @return the returned script with the placeholders and the logic replaced
     * with the values returned by the evaluation
     */
    public static String evaluate(Context context, String script) {
        if (TextUtils.isEmpty(script)) return null;
        // Placeholders are replaced first, so their values reach Lua as literal source text.
        script = expandPlaceholders(context, script);
        return evaluateLua(script);
    }

    /**
     * Close the lua script engine
     */
    private static void closeLuaState() {
        if (mLuaState != null && !mLuaState.isClosed()) {
            mLuaState.close();
        }
    }

}
