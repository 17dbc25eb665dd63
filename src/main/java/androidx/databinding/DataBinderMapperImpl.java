/*
 * Adds the templates module's mapper in its constructor; MergedDataBinderMapper then asks each
 * added mapper in turn and returns the first binding found.
 */
package androidx.databinding;

/**
 * Written by hand in place of the class the data binding compiler generates in a Gradle build:
 * DataBindingUtil loads it and asks it for the binding of each layout; it hands over to the
 * modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.alnoza.templates.DataBinderMapperImpl());
    }
}
