/*
 * Empty class that declares no fields, constructors or methods beyond those from Object.
 */
package com.bralazo.app.data.repository;

public class AuthRepository {

}
