/*
 * Empty marker class carrying the data binding build-info annotation.
 */
package store.build;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {}
