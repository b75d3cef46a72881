/*
 * Reshapes animation progress so it rises quickly and then settles at 1; for example, t = 0.5
 * gives f = -0.5 and a result of 1 - 0.03125 = 0.96875.
 */
package com.dalsaza.minsns.view.scrollview;

import android.view.animation.Interpolator;

final class ElasticInterpolator
    implements Interpolator
{

    // quintic ease-out: (t - 1)^5 + 1
    @Override
    public float getInterpolation(float f)
    {
        f -= 1.0F;
        return 1.0F + f * (f * f * f * f);
    }
}
