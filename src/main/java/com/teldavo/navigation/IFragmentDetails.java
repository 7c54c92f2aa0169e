/*
 * Lets a fragment report a screen type string to its holder.
 */
package com.teldavo.navigation;

public interface IFragmentDetails
{
	String getFragmentScreenType();
}
