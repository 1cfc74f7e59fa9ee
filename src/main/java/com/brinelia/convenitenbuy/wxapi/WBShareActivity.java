/*
 * Declares an empty class in the wxapi package with no members or behaviour.
 */
package com.brinelia.convenitenbuy.wxapi;

public class WBShareActivity {
}
