/*
 * Data shape with a single-character fiscalization label and a list of item entries.
 */
package hr.galtato.fiskalna.common;

import java.util.List;

public class HakAppJsonModel {

  public char fiscalization_label;
  public List<HakAppJsonModelItems> items;
}
