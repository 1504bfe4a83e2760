package pl.zallavan.product;

import pl.ixdavia.common.ViewStates;

/**
 * Default products offers filter
 */
public final class DefaultOffersFilter extends ViewStates
{
}
