// Common/util
