/*
 * Holds account data returned by the token and profile calls. Identity fields and the
 * authentication token have no setters. Credits, fantasy points, experience points and level can
 * be changed through setters.
 */
package com.obdetor.data.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response keys with no matching property are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
	Long id;
	String name;
	String email;
    String mobile;
	String authenticationToken;

    Long credits;
    Long fantasyPoints;
    Long experiencePoints;
    /**
     * Byte holds only -128 to 127.
     */
    Byte level;

	public Long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getEmail() {
		return email;
	}
    public String getMobile() {
        return mobile;
    }
	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public void setCredits(Long credits) {
		this.credits = credits;
	}

	public Long getCredits() {
		return credits;
	}

	public void setFantasyPoints(Long fantasyPoints) {
		this.fantasyPoints = fantasyPoints;
	}

	public Long getFantasyPoints() {
		return fantasyPoints;
	}

	public void setExperiencePoints(Long experiencePoints) {
		this.experiencePoints = experiencePoints;
	}

	public Long getExperiencePoints() {
		return experiencePoints;
	}

    public void setLevel(Byte level) {
        this.level = level;
    }

    public Byte getLevel() {
        return level;
    }

	/**
	 * The no-argument constructor lets Jackson create the object before filling it from JSON.
	 */
	public User() {}

	public User(Long id, String name, String email, String authenticationToken) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.authenticationToken = authenticationToken;
	}
}
