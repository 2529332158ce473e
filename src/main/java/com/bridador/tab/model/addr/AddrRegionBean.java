package com.bridador.tab.model.addr;

import java.io.Serializable;

/**
 * One region (province, city or district) of a YwpAddressBean. Nothing reads its members.
 */
public class AddrRegionBean implements Serializable {
}
