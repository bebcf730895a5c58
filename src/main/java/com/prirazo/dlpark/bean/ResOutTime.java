/*
 * Fixing T here lets Gson parse Data as an OutTimeInfo list.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResOutTime extends ResBase<List<OutTimeInfo>> {
}
