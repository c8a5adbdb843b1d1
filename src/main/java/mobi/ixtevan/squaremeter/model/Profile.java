/*
 * Holds a user's profile fields taken from a JSON object. Both the JSON constructor and later
 * calls to populate overwrite all ten fields from the same keys, so a Profile can be refreshed in
 * place.
 */
package mobi.ixtevan.squaremeter.model;

import java.io.Serializable;

import mobi.ixtevan.squaremeter.json.JsonObject;

public class Profile implements Serializable, Cloneable {
    int id;
    int carId;
    String firstName;
    String lastName;
    String image;
    String dob;
    String about;
    String fullName;
    String age;
    String phone;

    public Profile() {
    }

    public Profile(JsonObject json) {
        populate(json);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the separate "fullname" value, not firstName and lastName joined together.
     */
    public String getName() {
        return fullName;
    }

    public String getImage() {
        return image;
    }

    /**
     * json must be non-null, because unlike User.populate there is no null check here.
     */
    public void populate(JsonObject json) {
        id = json.optInt("id");
        carId = json.optInt("car_id");
        firstName = json.optString("fname");
        lastName = json.optString("lname");
        image = json.optString("image");
        dob = json.optString("dob");
        about = json.optString("about");
        fullName = json.optString("fullname");
        age = json.optString("age");
        phone = json.optString("phone");
    }

    public String getPhone() {
        return phone;
    }
}
