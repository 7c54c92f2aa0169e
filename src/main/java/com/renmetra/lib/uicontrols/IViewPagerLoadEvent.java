package com.renmetra.lib.uicontrols;

/**
 * Listener a pager keeps for the load of its page views.
 */
public interface IViewPagerLoadEvent {
}
