// Stand-in for the management framework's directory identity (com.bradetec.mf.common.dirconfig); written from the
// project's callers: an entry of a directory listing.
package com.bradetec.mf.common.dirconfig;

public interface IDirIdentity
{
    /** The complete folder path. */
    String getName();
}
