/*
 * Holds one pet ECG recording as a serializable bean: a list of per-channel sample lists, plus the
 * details as strings. The constructor creates every channel, so callers only append samples,
 * through getData().get(channel).
 */
package com.example.Balin.AutomaticDetailsPet;

import java.io.Serializable;
import java.util.Vector;

// One saved ECG record: 15 channels of samples and the patient's details, written to a .ecg file.
public class ECGSavedDataClassPet implements Serializable {
    /**
     * Java serialization checks this id when reading; a stream written under a different value is
     * rejected with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /**
     * One inner vector per channel, indexes 0 to 14 once constructed; getData hands out this live
     * vector and not a copy.
     */
    Vector<Vector<Float>> data = new Vector<>();
    /**
     * Every detail, age and heart beat included, is an unchecked string that stays null until set.
     */
    private String Name, Date, Time, HeartBeat, Description, Gender, Age, FileName;

    public ECGSavedDataClassPet() {
        // Fills all 15 channels so that get(i) for i in 0..14 works on a new record.
        for (int i = 0; i < 15; i++)
            data.add(new Vector<Float>());
    }

    public Vector<Vector<Float>> getData() {
        return data;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getHeartBeat() {
        return HeartBeat;
    }

    public void setHeartBeat(String heartBeat) {
        this.HeartBeat = heartBeat;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }
}
