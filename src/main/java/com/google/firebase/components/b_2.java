package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;

/**
 * Two shared instances exist: b has kind 0 and c has kind 1. The field a only picks which empty
 * value get() returns.
 */
public final class b_2 implements Provider {
    public static final b_2 b = new b_2(0);
    public static final b_2 c = new b_2(1);
    public final int a;

    public b_2(int i) {
        this.a = i;
    }

    // Kind 0 yields the empty optional provider, any other kind an empty set.
    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return OptionalProvider.a();
            default:
                return Collections.emptySet();
        }
    }
}
