/*
 * Three outcomes a permission lookup can report: granted, denied, not found.
 */
package com.brinelia.convenitenbuy.hyphenate.runtimepermissions;

/** Permission Grants
 */

enum Permissions{
    GRANTED,DENIED,NOT_FOUND;
}
