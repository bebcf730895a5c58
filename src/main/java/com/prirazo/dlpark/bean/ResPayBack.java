/*
 * Fixing T here lets Gson parse Data as a PayBackInfo list.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

public class ResPayBack extends ResBase<List<PayBackInfo>> {
}
