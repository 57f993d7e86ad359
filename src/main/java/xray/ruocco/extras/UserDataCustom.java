/*
 * Serializable pairing of a string and an EnemyBase, set through the two-argument constructor and
 * read back through getters; the empty constructor leaves both fields null.
 */
package xray.ruocco.extras;

import java.io.Serializable;

import xray.ruocco.object.enemies.EnemyBase;

/**
 * Holds a string tag together with an enemy object.
 */
public class UserDataCustom implements Serializable {
    private static final long serialVersionUID = 1L;
    
    String mString;
    EnemyBase mObject;
    
    public UserDataCustom() {
    	
    }
    
    public UserDataCustom(String string, EnemyBase obj) {
    	mString = string;
    	mObject = obj;
    }
    
    public String getString() {
    	return mString;
    }
    
    public EnemyBase getObject() {
    	return mObject;
    }
}
