/*
 * Adds to the model-list contract a map from integer keys to air times.
 */
package com.veltavo.apl.adapters;

import android.text.format.Time;

import java.util.List;
import java.util.Map;

public interface IScheduleModelDataAdapter extends IModelDataAdapter
{

	public void setModelList(@SuppressWarnings("rawtypes") List dataList);

	public void setShowAirDatesMap(Map<Integer, Time> showAirDatesMap);

} // IScheduleModelDataAdapter
