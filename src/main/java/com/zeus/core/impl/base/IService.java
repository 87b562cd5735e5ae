/*
 * Service contract with an init step that takes a Context and a matching destroy step.
 */
package com.zeus.core.impl.base;

import android.content.Context;

public interface IService {

    void init(final Context context);
    void destroy();
}
