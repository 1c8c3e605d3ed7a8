/*
 * Empty public interface that declares no methods.
 */
package com.norratix.store.launcher;

public interface LauncherComponent
{
}
