// Stands in for play-services-plus' PersonBuffer; like a data buffer, a missing row throws IllegalStateException.
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer {
    private final List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = people;
    }

    public Person get(int position) {
        if (position < 0 || position >= people.size())
            throw new IllegalStateException("No person at " + position);
        return people.get(position);
    }
}
