package androidx.databinding;

/**
 * Written by the data-binding compiler for each app; DataBindingUtil creates it. It starts from the
 * app's mapper, which hands on to the mappers of its modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telbeFen.DataBinderMapperImpl());
  }
}
