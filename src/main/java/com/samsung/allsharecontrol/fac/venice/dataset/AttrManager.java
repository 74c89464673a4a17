/*
 * Keeps AttrModel objects in a map keyed by their id, merging updates so that each id holds one
 * object whose value is refreshed in place.
 */
package com.samsung.allsharecontrol.fac.venice.dataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class AttrManager extends HashMap<Integer, AttrModel> {
	private static final long serialVersionUID = 5551199112980620362L;

	public AttrManager() {}
	
	public AttrManager(ArrayList<AttrModel> attrList) {
		put(attrList);
	}
	
	public ArrayList<AttrModel> getArrayList() {
		ArrayList<AttrModel> ret = new ArrayList<AttrModel>();
		Collection<AttrModel> collection = super.values();
		Iterator<AttrModel> iter = collection.iterator();
		while(iter.hasNext()) {
			ret.add(iter.next());
		}
		
		return ret;
	}
	
	public void add(AttrModel attr) {
		super.put(attr.getId(), attr);
	}
	
	/**
	 * Unlike add, an existing entry keeps its object and type and takes only the new value. For a
	 * list holding id 3 twice, the first object is stored and the second only sets its value.
	 */
	public void put(AttrModel attr) {
		int id = attr.getId();
		if(super.containsKey(id)) {
			AttrModel a = super.get(id);
			a.setValue(attr.getValue());
		} else {
			super.put(attr.getId(), attr);
		}
	}
	
	public void put(ArrayList<AttrModel> attrList) {
		Iterator<AttrModel> iter = attrList.iterator();
		while(iter.hasNext()) {
			this.put(iter.next());
		}
	}
	
	public AttrModel get(int key) {
		return super.get(key);
	}
}
