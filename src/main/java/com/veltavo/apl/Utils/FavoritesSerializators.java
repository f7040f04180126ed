/*
 * Converts favorite videos (Payload) and shows (Objects) to and from JSON through one shared
 * DiscoveryObjectJsonSerializator, and reads each item's id and thumbnail. Callers set the item
 * with the chainable setData before calling serialize, getId or getThumbnail.
 */
package com.veltavo.apl.Utils;

import com.veltavo.apl.model.showlist.Objects;
import com.veltavo.apl.model.videoplayer.Payload;

public class FavoritesSerializators {
	/**
	 * One instance is shared by every serializator of both kinds.
	 */
	private static DiscoveryObjectJsonSerializator mSerializator = new DiscoveryObjectJsonSerializator();
	
	public static abstract class Serializator<E>{
		protected E mData;
		
		public Serializator<E> setData(E data){
			mData = data;
			return this;
		}
		public abstract String serialize();
		public abstract E unSerialize(String json);
		public abstract String getId();
		public abstract String getThumbnail();
	}
	
	public static class VideoSerializator extends Serializator<Payload>{
		@Override
		public String serialize() {
			return mSerializator.toJson(mData);
		}

		@Override
		public Payload unSerialize(String json) {
			// Stores the parsed payload in mData, so getId and getThumbnail work afterwards.
			mData = mSerializator.fromJson(json, Payload.class);
			return mData;
		}

		@Override
		public String getId() {
			return mData.getReference_id();
		}

		@Override
		public String getThumbnail() {
			return mData.getThumbnail_url();
		}
	}
	
	public static class ShowSerializator extends Serializator<Objects>{
		@Override
		public String serialize() {
			return mSerializator.toJson(mData);
		}

		@Override
		public Objects unSerialize(String json) {
			// Returns the parsed show without storing it, so mData keeps whatever setData last
			// set.
			return mSerializator.fromJson(json, Objects.class);
		}

		@Override
		public String getId() {
			return mData.getSeries_id();
		}

		@Override
		public String getThumbnail() {
			return mData.getBadge_url();
		}
	}

}
