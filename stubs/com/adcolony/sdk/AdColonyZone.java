// Stand-in for the AdColony ad SDK's zone.
package com.adcolony.sdk;

/**
 * Empty here; AdColony's zone carries its id and state.
 */
public class AdColonyZone {
}
