/*
 * Stand-in for the EaseUI chat kit's EaseConstant: the kit's constants, which the app's
 * hyphenate.Constant extends. The code reads none of the kit's own.
 */
package com.hyphenate.easeui;

public class EaseConstant {
}
