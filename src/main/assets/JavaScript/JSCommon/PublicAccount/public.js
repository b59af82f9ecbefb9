// PublicAccount/public
