/*
 * Declares a serializable rule that maps a given name to a file name.
 */
package cn.evrotec.android.common.service;

import java.io.Serializable;

public interface FileNameRule extends Serializable
{
  public String getFileName(String name);
}
