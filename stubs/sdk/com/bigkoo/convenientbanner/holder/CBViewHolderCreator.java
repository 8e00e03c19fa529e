package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner 2.x (not served by any registry): makes one Holder per page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
