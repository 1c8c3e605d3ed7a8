package com.google.android.gms.a;

public final class ae extends ak {
    private static volatile ae[] c;
    public String a;
    public af b;

    public ae() {
        this.c();
    }

    public static ae[] a() {
        if(c == null) {
            synchronized(ao.a) {
                if(c == null) {
                    c = new ae[0];
                }
            }
        }

        return c;
    }

    public ae a(ah input) {
        while(true) {
            int tag = input.a();
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    this.a = input.h();
                    break;
                case 18:
                    if(this.b == null) {
                        this.b = new af();
                    }

                    input.a(this.b);
                    break;
                default:
                    if(!this.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public void a(ai output) throws aj {
        output.a(1, this.a);
        if(this.b != null) {
            output.a(2, this.b);
        }

        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b() + ai.b(1, this.a);
        if(this.b != null) {
            size += ai.c(2, this.b);
        }

        return size;
    }

    @Override
    public aq b(ah input) {
        return this.a(input);
    }

    public ae c() {
        this.a = "";
        this.b = null;
        this.o = null;
        this.p = -1;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o == this?true:(!(o instanceof ae)?false:((this.a == null?((ae)o).a != null:!this.a.equals(((ae)o).a))?false:(this.b == null?((ae)o).b != null:!this.b.equals(((ae)o).b))?false:this.a((ae)o)));
    }

    @Override
    public int hashCode() {
        int hash = this.a == null?0:this.a.hashCode();
        return ((hash + 527) * 31 + (this.b == null?0:this.b.hashCode())) * 31 + this.d();
    }
}
