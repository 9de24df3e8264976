// Stands in for com.github.arturogutierrez's Badges: there is no launcher to badge, which it reports by its exception.
package com.github.arturogutierrez;

import android.content.Context;

public final class Badges {
    private Badges() {
    }

    public static void removeBadge(Context context) throws BadgesNotSupportedException {
        throw new BadgesNotSupportedException("No launcher here supports badges");
    }
}
