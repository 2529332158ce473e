package com.bridador.tab.model.addr;

/**
 * A region of the address table (sp_address). No screen reads its fields.
 */
public class AddrRegionBean {
}
