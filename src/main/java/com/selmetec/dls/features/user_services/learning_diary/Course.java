/*
 * Holds one course of the learning diary (a fixed id, a name, a progress value, created and
 * updated timestamps and a list of duties) and lets it cross Android components as a Parcel.
 * writeToParcel and CourseCreator.createFromParcel must keep the same field order, and each nested
 * duty goes through LearningDiaryPosDuty's own parcel code. equals and hashCode cover all six
 * fields, and toString yields only the name.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("ParcelCreator")
public final class Course implements Parcelable {
	
	/**
	 * Raw Creator the platform uses to rebuild a Course; it reads fields in the order
	 * writeToParcel writes them.
	 */
	public static final Creator CREATOR = new CourseCreator();
	
	private final int id;
	
	private String name;
	
	private double progress;
	
	private long createdAt;
	
	private long updatedAt;
	
	private ArrayList<LearningDiaryPosDuty> duties;
	
	public Course(int id_, String name_, double progress_, long createdAt_, long updatedAt_, ArrayList<LearningDiaryPosDuty> duties_) {
		id = id_;
		name = name_;
		progress = progress_;
		createdAt = createdAt_;
		updatedAt = updatedAt_;
		duties = duties_;
	}
	
	public Course() {
		// Defaults give an empty name and an empty mutable duty list, so writeToParcel has a list
		// whose size it can take.
		this(0, "", 0.0, 0L, 0L, new java.util.ArrayList<LearningDiaryPosDuty>());
	}
	
	public Course(int id_) {
		this(id_, "", 0.0, 0L, 0L, new java.util.ArrayList<LearningDiaryPosDuty>());
	}
	
	public ArrayList<LearningDiaryPosDuty> getDuties() {
		return duties;
	}
	
	public long getUpdatedAt() {
		return updatedAt;
	}
	
	public void setUpdatedAt(long _set) {
		updatedAt = _set;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String _set) {
		name = _set;
	}
	
	public double getProgress() {
		return progress;
	}
	
	public void setProgress(double _set) {
		progress = _set;
	}
	
	public long getCreatedAt() {
		return createdAt;
	}
	
	public void setCreatedAt(long _set) {
		createdAt = _set;
	}
	
	@Override
	public boolean equals(Object other_) {
		if (this == other_) return true;
		if (!(other_ instanceof Course)) return false;
		Course other = (Course) other_;
		// Progress uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0, matching
		// hashCode, which hashes the raw bits.
		return id == other.id && (name == null ? other.name == null : name.equals(other.name))
				&& Double.compare(progress, other.progress) == 0
				&& createdAt == other.createdAt && updatedAt == other.updatedAt
				&& (duties == null ? other.duties == null : duties.equals(other.duties));
	}
	
	@Override
	public int hashCode() {
		int _hash = id;
		_hash = _hash * 31 + (name == null ? 0 : name.hashCode());
		long value = Double.doubleToLongBits(progress);
		// Each long is folded to 32 bits by xoring its high and low halves; for example
		// 0x100000000 xor its shifted copy 1 gives 0x100000001, which casts to 1.
		_hash = _hash * 31 + (int) (value ^ (value >>> 32));
		value = createdAt;
		_hash = _hash * 31 + (int) (value ^ (value >>> 32));
		value = updatedAt;
		_hash = _hash * 31 + (int) (value ^ (value >>> 32));
		_hash = _hash * 31 + (duties == null ? 0 : duties.hashCode());
		return _hash;
	}
	
	@Override
	public String toString() {
		// ArrayAdapter labels its rows through toString, so this is the text a course shows in the
		// spinner.
		return name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel _pc, int _fl) {
		_pc.writeInt(id);
		_pc.writeString(name);
		_pc.writeDouble(progress);
		_pc.writeLong(createdAt);
		_pc.writeLong(updatedAt);
		Collection<LearningDiaryPosDuty> _tp = duties;
		// The count goes first so the creator knows how many nested duties to read back.
		_pc.writeInt(_tp.size());
		for (LearningDiaryPosDuty _it : _tp) _it.writeToParcel(_pc, 0);
	}
	
	public static final class CourseCreator implements Creator {
		
		@Override
		public Object createFromParcel(Parcel _pc) {
			int id = _pc.readInt();
			String name = _pc.readString();
			double progress = _pc.readDouble();
			long createdAt = _pc.readLong();
			long updatedAt = _pc.readLong();
			int _sz = _pc.readInt();
			// Sized from the count written ahead of the duties; each duty is then read from the
			// Parcel's current position.
			ArrayList<LearningDiaryPosDuty> duties = new java.util.ArrayList<LearningDiaryPosDuty>(_sz);
			for (int _ix = 0; _ix < _sz; _ix++) duties.add((LearningDiaryPosDuty) LearningDiaryPosDuty.CREATOR.createFromParcel(_pc));
			return new Course(id, name, progress, createdAt, updatedAt, duties);
		}
		
		@Override
		public Object[] newArray(int _sz) {
			return new Course[_sz];
		}
	}
}
