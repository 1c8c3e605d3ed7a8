package com.google.android.gms.a;

public abstract class a {
  static f d = null;
    private static final Object c = new Object();
    private static int e = 0;
    private static String f = "com.google.android.providers.gsf.permission.READ_GSERVICES";
    protected final String a_3;
    protected final Object b;
    private Object g = null;

    protected a(String key, Object defaultValue) {
        this.a_3 = key;
        this.b = defaultValue;
    }

    public static int a() {
        return e;
    }

    public static a a(String key, Integer defValue) {
        return new d(key, defValue);
    }

    public static a a(String key, Long defValue) {
        return new c(key, defValue);
    }

    public static a a(String key, String defValue) {
        return new e(key, defValue);
    }

    public static a a(String key, boolean defValue) {
        return new b(key, defValue);
    }

    public static boolean b() {
        return d != null;
    }

    protected abstract Object a(String key);

    public final Object c() {
        return (this.g != null)?this.g:this.a(this.a_3);
    }
}
