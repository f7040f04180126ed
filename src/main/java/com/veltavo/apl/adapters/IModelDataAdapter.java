/*
 * Lets a caller replace an adapter's rows with a raw list.
 */
package com.veltavo.apl.adapters;

import java.util.List;

public interface IModelDataAdapter {

	public void setModelList(@SuppressWarnings("rawtypes") List dataList);

} // IModelDataAdapter
