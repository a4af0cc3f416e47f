// Stand-in for Facebook Audience Network (AdError): what a failed load reports; stand-in loads do
// not fail.
package com.facebook.ads;

/**
 * Empty, where the real AdError carries an error code and message.
 */
public class AdError {
}
