// Small replacement of the AndBase library written for this app: marks the key field of a model (an
// autoincrement integer primary key, left out of inserts); update(T) keys on it.
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
