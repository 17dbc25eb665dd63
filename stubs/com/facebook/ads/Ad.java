// Stand-in for the Facebook Audience Network SDK (4.x API): an ad.
package com.facebook.ads;

public interface Ad {
}
