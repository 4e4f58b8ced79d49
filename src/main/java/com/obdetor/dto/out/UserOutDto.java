package com.obdetor.dto.out;

/**
 * Request body for creating a user with an email account and a name.
 */
public class UserOutDto {
    String email;
    String name;

    public UserOutDto(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
