package com.google.android.gms.a;

public final class ad extends ak {
    public ae[] a;

    public ad() {
        this.a();
    }

    public static ad a(byte[] input) {
        return (ad)aq.a(new ad(), input);
    }

    public ad a() {
        this.a = ae.a();
        this.o = null;
        this.p = -1;
        return this;
    }

    public ad a(ah input) {
        while(true) {
            int tag = input.a();
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    int i = at.a(input, 10);
                    int originalLength = this.a == null?0:this.a.length;
                    ae[] newEntries = new ae[i + originalLength];
                    if(originalLength != 0) {
                        System.arraycopy(this.a, 0, newEntries, 0, originalLength);
                    }

                    while(originalLength < newEntries.length - 1) {
                        newEntries[originalLength] = new ae();
                        input.a(newEntries[originalLength]);
                        input.a();
                        ++originalLength;
                    }

                    newEntries[originalLength] = new ae();
                    input.a(newEntries[originalLength]);
                    this.a = newEntries;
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
        if(this.a != null && this.a.length > 0) {
            for(int i = 0; i < this.a.length; ++i) {
                ae element = this.a[i];
                if(element != null) {
                    output.a(1, element);
                }
            }
        }

        super.a(output);
    }

    @Override
    protected int b() {
        int size = super.b();
        if(this.a != null && this.a.length > 0) {
            for(int i = 0; i < this.a.length; ++i) {
                ae element = this.a[i];
                if(element != null) {
                    size += ai.c(1, element);
                }
            }
        }

        return size;
    }

    @Override
    public aq b(ah input) {
        return this.a(input);
    }

    @Override
    public boolean equals(Object o) {
        return o == this?true:(!(o instanceof ad)?false:(!ao.a(this.a, ((ad)o).a)?false:this.a((ad)o)));
    }

    @Override
    public int hashCode() {
        return (ao.a(this.a) + 527) * 31 + this.d();
    }
}
